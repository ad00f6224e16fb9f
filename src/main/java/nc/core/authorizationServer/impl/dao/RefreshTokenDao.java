/*
 * Spring Data repository for RefreshToken rows keyed by Integer id.
 */
package nc.core.authorizationServer.impl.dao;

import java.sql.Timestamp;
import java.util.List;

import nc.core.authorizationServer.impl.entity.RefreshToken;

import org.springframework.data.jpa.repository.JpaRepository;

public interface RefreshTokenDao extends JpaRepository<RefreshToken, Integer> {
    RefreshToken findByRefreshTokenHash(String hash);

    /**
     * Strictly earlier than the given time, so a token expiring exactly then is not returned.
     */
    List<RefreshToken> findByExpirationLessThan(Timestamp timestamp);

}

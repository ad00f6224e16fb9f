package nc.core.authorizationServer.impl.dao;

import java.sql.Timestamp;
import java.util.UUID;

import nc.core.authorizationServer.impl.entity.JSONWebToken;
import nc.core.authorizationServer.impl.enums.JSONWebTokenStatusEnum;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface JSONWebTokenDao extends JpaRepository<JSONWebToken, Integer> {

	/**
	 * Find a JSON web token and its totality details by JSON token with status and expiration time.
	 *
	 * @param jsonToken
	 *            is the specified JSON token to find.
	 * @param jsonWebTokenStatusEnum
	 *            is the specified status to find.
	 * @param now
	 *            is current date time to find.
	 * @return JSONWebToken is the details of the found JSON web token.
	 */
	@Query("SELECT t FROM JSONWebToken AS t " +
			"WHERE t.token = :token AND t.status = :status AND (t.expirationTime < :now OR t.expirationTime IS NULL)")
	JSONWebToken findByTokenAndStatusAndExpirationTime(@Param("token") String jsonToken,
													   @Param("status") JSONWebTokenStatusEnum jsonWebTokenStatusEnum,
													   @Param("now") Timestamp now);

	/**
	 * Find a JSON web token details by BaseUserUUID with status and expiration time.
	 *
	 * @param baseUserUUID
	 *            is baseuserUUID of JSONWebToken.
	 * @param jsonWebTokenStatusEnum
	 *            is status of JSONWebToken.
	 * @param now
	 *            is current date time to find the expired date.
	 *
	 * @return JSONToken
	 */
	@Query("SELECT t FROM JSONWebToken AS t " +
			"WHERE t.baseUserUuid = :baseUserUuid AND t.status = :status AND (t.expirationTime < :now OR t.expirationTime IS NULL)")
	JSONWebToken findByBaseUserUuidAndStatusAndExpirationTime(@Param("baseUserUuid") UUID baseUserUUID,
															  @Param("status") JSONWebTokenStatusEnum jsonWebTokenStatusEnum,
															  @Param("now") Timestamp now);
}

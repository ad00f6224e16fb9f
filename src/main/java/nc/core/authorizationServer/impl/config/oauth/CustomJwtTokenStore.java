package nc.core.authorizationServer.impl.config.oauth;

import java.sql.Timestamp;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import nc.core.authorizationServer.impl.dao.RefreshTokenDao;
import nc.core.authorizationServer.impl.entity.RefreshToken;
import nc.core.systemutil.utils.DigestUtils;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.oauth2.common.DefaultExpiringOAuth2RefreshToken;
import org.springframework.security.oauth2.common.OAuth2RefreshToken;
import org.springframework.security.oauth2.provider.OAuth2Authentication;
import org.springframework.security.oauth2.provider.token.store.JwtAccessTokenConverter;
import org.springframework.security.oauth2.provider.token.store.JwtTokenStore;

public class CustomJwtTokenStore extends JwtTokenStore {

    @Autowired
    private RefreshTokenDao refreshTokenDao;

    @PersistenceContext
    protected EntityManager entityManager;

    public CustomJwtTokenStore(JwtAccessTokenConverter jwtTokenEnhancer) {
        super(jwtTokenEnhancer);
    }

    /**
     * Read the refresh token with the specified value, if its hash is stored.
     *
     * @param tokenValue The token value
     * @return The OAuth2Refresh token, or null if it is not stored
     */
    @Override
    public OAuth2RefreshToken readRefreshToken(String tokenValue) {
        RefreshToken refreshToken = refreshTokenDao.findByRefreshTokenHash(DigestUtils.getShaEncodedString(tokenValue));
        if (refreshToken != null) {
            return super.readRefreshToken(tokenValue);
        }
        return null;
    }

    /**
     * Remove the stored refresh token.
     *
     * @param token the refresh token
     */
    @Override
    public void removeRefreshToken(OAuth2RefreshToken token) {
        RefreshToken refreshToken = refreshTokenDao.findByRefreshTokenHash(DigestUtils.getShaEncodedString(token.getValue()));
        if (refreshToken != null) {
            refreshTokenDao.delete(refreshToken);
        }
    }

    /**
     * Remove an access token using a refresh token.
     *
     * @param refreshToken The refresh token
     */
    @Override
    public void removeAccessTokenUsingRefreshToken(OAuth2RefreshToken refreshToken) {
        // Nothing to do
    }

    /**
     * Store the provided refresh token
     *
     * @param refreshToken   The refresh token
     * @param authentication The authentication data associated with the refresh token
     */
    @Override
    public void storeRefreshToken(OAuth2RefreshToken refreshToken, OAuth2Authentication authentication) {

        Timestamp expiration = new Timestamp(((DefaultExpiringOAuth2RefreshToken) refreshToken).getExpiration().getTime());
        RefreshToken token = new RefreshToken(null, refreshToken.getValue(), DigestUtils.getShaEncodedString(refreshToken.getValue()), expiration);
        refreshTokenDao.saveAndFlush(token);
    }

}

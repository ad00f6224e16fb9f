package nc.core.authorizationServer.impl.services;

import nc.core.authorizationServer.impl.config.oauth.CustomJwtTokenStore;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.oauth2.common.DefaultOAuth2RefreshToken;
import org.springframework.stereotype.Service;

@Service
public class RefreshTokenService {

	@Autowired
	private CustomJwtTokenStore tokenStore;

	/**
	 * Removes the stored refresh token, so that it can no longer be used.
	 */
	public void deleteRefreshToken(String refreshTokenEncoded) {
		tokenStore.removeRefreshToken(new DefaultOAuth2RefreshToken(refreshTokenEncoded));
	}
}

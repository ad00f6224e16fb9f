/*
 * REST controller that implements the shared RefreshTokenService interface by forwarding each
 * delete request, with the encoded token taken from the path, to this server's own
 * RefreshTokenService bean.
 */
package nc.core.authorizationServer.impl.controller;

import nc.core.util.interfaces.services.auth.RefreshTokenService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RestController;

@RestController
@SuppressWarnings("unused")
public class RefreshTokenController implements RefreshTokenService {

	/**
	 * Fully qualified because the implemented interface has the same simple name,
	 * RefreshTokenService.
	 */
	@Autowired
	private nc.core.authorizationServer.impl.services.RefreshTokenService refreshTokenService;

	/**
	 * Deletes a refresh token
	 *
	 * @param refreshTokenEncoded
	 *            Encoded refresh token
	 */
	public void deleteRefreshToken(@PathVariable(value = "refreshTokenEncoded") String refreshTokenEncoded) {
		refreshTokenService.deleteRefreshToken(refreshTokenEncoded);
	}
}

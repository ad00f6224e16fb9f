/*
 * HTTP contract for revoking a refresh token: a DELETE on /refreshToken/{value} removes the stored
 * token, so later refresh grants with it fail.
 */
package nc.core.util.interfaces.services.auth;

import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.PathVariable;

public interface RefreshTokenService {

	@DeleteMapping("/refreshToken/{refreshTokenEncoded}")
	void deleteRefreshToken(@PathVariable(value = "refreshTokenEncoded") String refreshTokenEncoded);
}

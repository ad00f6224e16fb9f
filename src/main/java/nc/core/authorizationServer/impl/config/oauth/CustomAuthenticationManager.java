/*
 * Authentication manager that accepts any request by returning the same Authentication object it
 * receives, without checking credentials or changing its state.
 */
package nc.core.authorizationServer.impl.config.oauth;

import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;

public class CustomAuthenticationManager implements AuthenticationManager {

	@Override
	public Authentication authenticate(Authentication authentication) throws AuthenticationException {
		return authentication;
	}
}

/*
 * HTTP contract for the JSON Web Token endpoints, written with Spring MVC mapping annotations for
 * clients of this server. The two GET mappings share one path and are told apart by which query
 * parameter is present. POST stores a token and returns it together with its id.
 */
package nc.core.util.interfaces.services.auth;

import java.util.UUID;

import nc.core.util.domain.authorization.JSONWebTokenDetails;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

public interface JSONWebTokenService {

	@GetMapping(value = "/jsonWebToken", params = "token")
	JSONWebTokenDetails get(@RequestParam(value = "token") String token);

	@GetMapping(value = "/jsonWebToken", params = "baseUserUuid")
	JSONWebTokenDetails get(@RequestParam(value = "baseUserUuid") UUID baseUserUuid);

	@PostMapping("/jsonWebToken")
	JSONWebTokenDetails save(@RequestBody JSONWebTokenDetails jsonWebTokenDetails);
}

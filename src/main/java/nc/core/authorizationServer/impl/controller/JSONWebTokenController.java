package nc.core.authorizationServer.impl.controller;

import java.util.UUID;

import nc.core.util.domain.authorization.JSONWebTokenDetails;
import nc.core.util.interfaces.services.auth.JSONWebTokenService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@SuppressWarnings("unused")
public class JSONWebTokenController implements JSONWebTokenService {

	@Autowired
	private nc.core.authorizationServer.impl.services.JSONWebTokenService jsonWebTokenService;

	/**
	 * Gets JSON Web Token entity from database based on search criteria
	 *
	 * @param token
	 *            Search criterion used to filter out JSON Web Token objects from database
	 * @return JSONWebTokenDetails object containing all JSON Web Token details
	 */
	public JSONWebTokenDetails get(@RequestParam(value = "token") String token) {
		return jsonWebTokenService.get(token);
	}

	/**
	 * Gets the JSON Web Token for a user
	 *
	 * @param baseUserUuid
	 *            Search criterion used to filter out JSON Web Token objects from database
	 * @return Object containing all JSON Web Token details
	 */
	public JSONWebTokenDetails get(@RequestParam(value = "baseUserUuid") UUID baseUserUuid) {
		return jsonWebTokenService.get(baseUserUuid);
	}

	/**
	 * Saves JSON Web Token entity details.
	 *
	 * @param jsonWebTokenDetails
	 *            Object containing all JSON Web Token details to be persisted to database
	 * @return JSONWebTokenDetails object containing all JSON Web Token details
	 */
	public JSONWebTokenDetails save(@RequestBody JSONWebTokenDetails jsonWebTokenDetails) {
		return jsonWebTokenService.save(jsonWebTokenDetails);
	}
}

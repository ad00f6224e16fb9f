package nc.core.authorizationServer.impl.services;

import java.util.UUID;

import nc.core.authorizationServer.impl.dao.JSONWebTokenDao;
import nc.core.authorizationServer.impl.entity.JSONWebToken;
import nc.core.authorizationServer.impl.enums.JSONWebTokenStatusEnum;
import nc.core.systemutil.utils.DateUtils;
import nc.core.util.domain.authorization.JSONWebTokenDetails;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class JSONWebTokenService {

	@Autowired
	private JSONWebTokenDao jsonWebTokenDao;

	/**
	 * @return the details of the valid JSON Web Token with this value, or null if there is none
	 */
	public JSONWebTokenDetails get(String token) {
		return toDetails(jsonWebTokenDao.findByTokenAndStatusAndExpirationTime(token, JSONWebTokenStatusEnum.VALID, DateUtils.nowTimeStamp()));
	}

	/**
	 * @return the details of the valid JSON Web Token of the base user, or null if there is none
	 */
	public JSONWebTokenDetails get(UUID baseUserUuid) {
		return toDetails(jsonWebTokenDao.findByBaseUserUuidAndStatusAndExpirationTime(baseUserUuid, JSONWebTokenStatusEnum.VALID, DateUtils.nowTimeStamp()));
	}

	/**
	 * @return the saved details, with their id
	 */
	public JSONWebTokenDetails save(JSONWebTokenDetails details) {
		JSONWebToken jsonWebToken = new JSONWebToken(details.getId(), details.getToken(), details.getBaseUserUuid(),
				JSONWebTokenStatusEnum.valueOf(details.getStatus()), details.getExpirationTime());
		return toDetails(jsonWebTokenDao.saveAndFlush(jsonWebToken));
	}

	private JSONWebTokenDetails toDetails(JSONWebToken jsonWebToken) {
		if (jsonWebToken == null) {
			return null;
		}
		return new JSONWebTokenDetails(jsonWebToken.getId(), jsonWebToken.getToken(), jsonWebToken.getBaseUserUuid(),
				jsonWebToken.getStatus().name(), jsonWebToken.getExpirationTime());
	}
}

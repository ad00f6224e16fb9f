/*
 * Plain transfer object for a base user's JSON Web Token, sent as JSON between the token endpoints
 * and their callers. The no-argument constructor and the setters let the JSON mapper fill it from
 * a request body, and any field left out of the body stays null.
 */
package nc.core.util.domain.authorization;

import java.sql.Timestamp;
import java.util.UUID;

/**
 * JSON Web Token of a base user, as other services see it.
 */
public class JSONWebTokenDetails {

	/**
	 * Null before saving; save returns the details again with the id the database assigned.
	 */
	private Integer id;
	private String token;
	private UUID baseUserUuid;
	/**
	 * The server turns this into JSONWebTokenStatusEnum with valueOf, so a null or unknown name
	 * makes a save fail instead of storing it.
	 */
	private String status;
	private Timestamp expirationTime;

	public JSONWebTokenDetails() {
	}

	public JSONWebTokenDetails(Integer id, String token, UUID baseUserUuid, String status, Timestamp expirationTime) {
		this.id = id;
		this.token = token;
		this.baseUserUuid = baseUserUuid;
		this.status = status;
		this.expirationTime = expirationTime;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public UUID getBaseUserUuid() {
		return baseUserUuid;
	}

	public void setBaseUserUuid(UUID baseUserUuid) {
		this.baseUserUuid = baseUserUuid;
	}

	/**
	 * @return the name of a JSONWebTokenStatusEnum value
	 */
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Timestamp getExpirationTime() {
		return expirationTime;
	}

	public void setExpirationTime(Timestamp expirationTime) {
		this.expirationTime = expirationTime;
	}
}

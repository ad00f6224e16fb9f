package nc.core.authorizationServer.impl.enums;

/**
 * Statuses for JSONWebToken.
 */
public enum JSONWebTokenStatusEnum {
	VALID, INVALID
}

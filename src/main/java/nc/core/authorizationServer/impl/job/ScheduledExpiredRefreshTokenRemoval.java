/*
 * Scheduled job that once a day loads every refresh token whose expiration lies before the current
 * time and deletes them in one batch.
 */
package nc.core.authorizationServer.impl.job;

import java.util.List;

import nc.core.authorizationServer.impl.dao.RefreshTokenDao;
import nc.core.authorizationServer.impl.entity.RefreshToken;
import nc.core.systemutil.utils.DateUtils;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

@Component
public class ScheduledExpiredRefreshTokenRemoval {

	@Autowired
	private RefreshTokenDao refreshTokenDao;

	/**
	 * Constructor.
	 */
	public ScheduledExpiredRefreshTokenRemoval(final RefreshTokenDao refreshTokenDao) {
		this.refreshTokenDao = refreshTokenDao;
	}

	/**
	 * With two constructors and neither annotated, Spring uses this one, and field injection then
	 * supplies refreshTokenDao.
	 */
	protected ScheduledExpiredRefreshTokenRemoval() {
	}

	/**
	 * 24 * 60 * 60 * 1000 = 86,400,000 ms, one day, counted between run starts.
	 */
	@Scheduled(fixedRate = 24 * 60 * 60 * 1000)
	public void removeExpiredRefreshTokens() {
		final List<RefreshToken> expiredRefreshTokens = refreshTokenDao.findByExpirationLessThan(DateUtils.nowTimeStamp());
		if (expiredRefreshTokens != null && expiredRefreshTokens.size() > 0) {
			refreshTokenDao.deleteAll(expiredRefreshTokens);
		}
	}
}

/*
 * Integration tests that start the whole application against the configured PostgreSQL database
 * and drive it through MockMvc with the security filter chain in place. Each test runs in a
 * transaction that is rolled back, so its rows disappear. JPA writes can wait in the session, so
 * tests flush RefreshTokenDao before reading with JdbcTemplate. The helpers walk the browser flow
 * (authorize, login page, form post with the CSRF token, authorize again) to get a code, then
 * exchange it at the token endpoint. A discovery property registers authorization-server at
 * localhost:9999 for the RestTemplate test.
 */
package nc.core.authorizationServer;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.containsString;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.*;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.*;

import java.util.UUID;

import javax.servlet.Filter;

import com.jayway.jsonpath.JsonPath;

import nc.core.authorizationServer.impl.dao.RefreshTokenDao;
import nc.core.authorizationServer.impl.job.ScheduledExpiredRefreshTokenRemoval;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.scheduling.config.ScheduledTaskHolder;
import org.springframework.security.jwt.JwtHelper;
import org.springframework.security.jwt.crypto.sign.MacSigner;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.util.UriTemplateHandler;

/**
 * The jobs through the whole program, against the PostgreSQL of application.properties; each test is rolled back.
 */
@SpringBootTest(properties = "spring.cloud.discovery.client.simple.instances.authorization-server[0].uri=http://localhost:9999")
@Transactional
class AuthorizationServerApplicationTests {

	/**
	 * Both the authorize and the token requests send this value, and it must match the URI
	 * registered for the client.
	 */
	@Value("${oauth.client.redirect-uri}")
	private String redirectUri;

	@Autowired
	private JdbcTemplate jdbcTemplate;

	@Autowired
	private RefreshTokenDao refreshTokenDao;

	private MockMvc mockMvc;

	@BeforeEach
	void setUp(WebApplicationContext context) {
		// The security filter is added by name because a context-based MockMvc does not apply it
		// on its own. The default context path /auth lets request URIs such as /auth/login reach
		// the /login rules.
		mockMvc = MockMvcBuilders.webAppContextSetup(context).addFilters(context.getBean("springSecurityFilterChain", Filter.class))
				.defaultRequest(get("/auth").contextPath("/auth")).build();
	}

	@Test
	void startCreatesTheTables() {
		// Schema generation at start-up must have created both entity tables; jsonweb_token is the
		// table name derived from JSONWebToken.
		assertThat(jdbcTemplate.queryForObject("SELECT count(*) FROM information_schema.tables "
				+ "WHERE table_name IN ('refresh_token', 'jsonweb_token')", Integer.class)).isEqualTo(2);
	}

	@Test
	void loginReturnsToTheAuthorizeRequestWhichRedirectsWithACode() throws Exception {
		assertThat(authorizationCode()).isNotEmpty();
	}

	@Test
	void loginWithoutCsrfTokenIsRefused() throws Exception {
		mockMvc.perform(post("/auth/login").param("username", "user").param("password", "password")).andExpect(status().isForbidden());
	}

	@Test
	void identityProviderIsLinkedFromTheLoginPage() throws Exception {
		// The identityProvider path is prefixed with the context path and URL-encoded into
		// redirectUrl, so /idp/x becomes %2Fauth%2Fidp%2Fx.
		mockMvc.perform(get(authorizeUrl() + "&identityProvider=/idp/x"))
				.andExpect(redirectedUrl("http://localhost/auth/login?redirectUrl=%2Fauth%2Fidp%2Fx"));
		// The login page then carries the CSRF field and links to that redirect URL.
		mockMvc.perform(get("/auth/login").param("redirectUrl", "/auth/idp/x"))
				.andExpect(content().string(containsString("name=\"_csrf\""))).andExpect(content().string(containsString("href=\"/auth/idp/x\"")));
	}

	@Test
	void codeIsExchangedForSignedTokensAndTheRefreshTokenHashIsStored(@Value("${oauth.jwt.signing-key}") String signingKey) throws Exception {
		// Both tokens must verify with HMAC over the configured key, and the refresh token must be
		// stored exactly once with its hash.
		String body = token("code", authorizationCode()).andReturn().getResponse().getContentAsString();
		JwtHelper.decodeAndVerify(JsonPath.read(body, "$.access_token"), new MacSigner(signingKey));
		JwtHelper.decodeAndVerify(JsonPath.read(body, "$.refresh_token"), new MacSigner(signingKey));
		assertThat(storedCount(JsonPath.read(body, "$.refresh_token"))).isEqualTo(1);
	}

	@Test
	void refreshTokenRotatesAndCannotBeUsedTwice() throws Exception {
		String refreshToken = issuedRefreshToken();
		String body = token("refresh_token", refreshToken).andReturn().getResponse().getContentAsString();
		// After rotation the old row is gone and the new token is stored; reusing the old one is
		// refused with invalid_grant and 400.
		assertThat(storedCount(refreshToken)).isZero();
		assertThat(storedCount(JsonPath.read(body, "$.refresh_token"))).isEqualTo(1);
		token("refresh_token", refreshToken).andExpect(status().isBadRequest()).andExpect(jsonPath("$.error").value("invalid_grant"));
	}

	@Test
	void deletedRefreshTokenIsRefused() throws Exception {
		String refreshToken = issuedRefreshToken();
		mockMvc.perform(delete("/auth/refreshToken/" + refreshToken)).andExpect(status().isOk());
		assertThat(storedCount(refreshToken)).isZero();
		token("refresh_token", refreshToken).andExpect(status().isBadRequest()).andExpect(jsonPath("$.error").value("invalid_grant"));
	}

	@Test
	void savedJsonWebTokenIsFoundByItsValueAndByItsBaseUser() throws Exception {
		UUID baseUserUuid = UUID.randomUUID();
		// The token value includes the random UUID, so it cannot clash with other rows in the
		// database.
		mockMvc.perform(post("/auth/jsonWebToken").contentType(MediaType.APPLICATION_JSON)
						.content("{\"token\":\"t-" + baseUserUuid + "\",\"baseUserUuid\":\"" + baseUserUuid + "\",\"status\":\"VALID\"}"))
				.andExpect(jsonPath("$.id").isNumber());
		mockMvc.perform(get("/auth/jsonWebToken").param("token", "t-" + baseUserUuid)).andExpect(jsonPath("$.baseUserUuid").value(baseUserUuid.toString()));
		// The service returns null for an unknown token, which gives 200 with an empty body rather
		// than an error.
		mockMvc.perform(get("/auth/jsonWebToken").param("token", "unknown")).andExpect(status().isOk()).andExpect(content().string(""));
		mockMvc.perform(get("/auth/jsonWebToken").param("baseUserUuid", baseUserUuid.toString())).andExpect(jsonPath("$.token").value("t-" + baseUserUuid));
	}

	@Test
	void expiredRefreshTokensAreRemovedDaily(@Autowired ScheduledTaskHolder scheduled, @Autowired ScheduledExpiredRefreshTokenRemoval removal) {
		// Checks that the job is registered with the scheduler, then calls it directly instead of
		// waiting for its schedule.
		assertThat(scheduled.getScheduledTasks()).anyMatch(task -> task.getTask().toString().endsWith(".removeExpiredRefreshTokens"));
		// Plain SQL sets the expirations one day either side of now; the hash values only need to
		// be unique.
		jdbcTemplate.update("INSERT INTO refresh_token (refresh_token, refresh_token_hash, expiration) "
				+ "VALUES ('expired', 'expired', now() - interval '1 day'), ('valid', 'valid', now() + interval '1 day')");
		removal.removeExpiredRefreshTokens();
		// Pushes the job's JPA deletes to the database before the SQL check reads the table.
		refreshTokenDao.flush();
		assertThat(jdbcTemplate.queryForList("SELECT refresh_token FROM refresh_token WHERE refresh_token IN ('expired', 'valid')", String.class))
				.containsExactly("valid");
	}

	@Test
	void restTemplateResolvesKnownServiceIds(@Autowired RestTemplate restTemplate) {
		UriTemplateHandler uriTemplateHandler = restTemplate.getUriTemplateHandler();
		// Scheme, host and port are replaced by the registered instance's address, the unknown
		// host is kept, and the {v} variable is expanded in both cases.
		assertThat(uriTemplateHandler.expand("http://authorization-server:1234/x/{v}", "1")).hasToString("http://localhost:9999/x/1");
		assertThat(uriTemplateHandler.expand("http://unknown:1234/x/{v}", "1")).hasToString("http://unknown:1234/x/1");
	}

	private String authorizeUrl() {
		// client_id is fixed as client, which must equal oauth.client.id, just as token() sends
		// client and secret.
		return "/auth/oauth/authorize?response_type=code&client_id=client&redirect_uri=" + redirectUri;
	}

	private String authorizationCode() throws Exception {
		MockHttpSession session = new MockHttpSession();
		// The unauthenticated authorize request is saved in the session and sent to the login
		// page, with no redirectUrl because no identity provider was asked for.
		mockMvc.perform(get(authorizeUrl()).session(session)).andExpect(redirectedUrl("http://localhost/auth/login"));
		String loginPage = mockMvc.perform(get("/auth/login").session(session)).andReturn().getResponse().getContentAsString();
		// Extracts the value attribute of the _csrf input from the login HTML; (?s) lets .* match
		// across line breaks.
		String csrf = loginPage.replaceFirst("(?s).*name=\"_csrf\" value=\"([^\"]+)\".*", "$1");
		// After a successful login, the browser is sent back to the authorize request saved in the
		// session.
		mockMvc.perform(post("/auth/login").session(session).param("username", "user").param("password", "password").param("_csrf", csrf))
				.andExpect(redirectedUrl("http://localhost" + authorizeUrl()));
		// The session is now logged in and the client is auto-approved, so authorize redirects
		// straight to redirect_uri with a code.
		String location = mockMvc.perform(get(authorizeUrl()).session(session)).andReturn().getResponse().getRedirectedUrl();
		assertThat(location).startsWith(redirectUri + "?code=");
		// Returns the text after "code=", for example ...?code=Xy12 gives Xy12.
		return location.substring(location.indexOf("code=") + 5);
	}

	// grant is "code" or "refresh_token"
	private ResultActions token(String grant, String value) throws Exception {
		// The code grant is sent as grant_type authorization_code, and the value goes under the
		// parameter named by grant. The client credentials travel as HTTP Basic, and redirect_uri
		// must match the one used when the code was requested.
		return mockMvc.perform(post("/auth/oauth/token").header(HttpHeaders.AUTHORIZATION, "Basic " + HttpHeaders.encodeBasicAuth("client", "secret", null))
				.param("grant_type", grant.equals("code") ? "authorization_code" : grant).param(grant, value).param("redirect_uri", redirectUri));
	}

	private String issuedRefreshToken() throws Exception {
		// Runs the full login and code exchange and keeps only the refresh token from the JSON
		// response.
		return JsonPath.read(token("code", authorizationCode()).andReturn().getResponse().getContentAsString(), "$.refresh_token");
	}

	// rows of the refresh token whose hash is its SHA-256 hex, as PostgreSQL computes it
	private int storedCount(String refreshToken) {
		// Flushes first, so that inserts and deletes still pending in this transaction are visible
		// to the SQL query.
		refreshTokenDao.flush();
		// A row counts only if both its value and its hash match, so a token stored with a hash
		// other than the hex SHA-256 of its UTF-8 bytes counts as zero.
		return jdbcTemplate.queryForObject("SELECT count(*) FROM refresh_token WHERE refresh_token = ? "
				+ "AND refresh_token_hash = encode(sha256(convert_to(?, 'UTF8')), 'hex')", Integer.class, refreshToken, refreshToken);
	}
}

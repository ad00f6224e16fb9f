/*
 * Sets up the OAuth2 authorization server for one in-memory client, taken from the oauth.client.*
 * settings, which may use the authorization-code and refresh-token grants. The JWT converter is
 * used twice: it signs the tokens as the token enhancer, and it backs the token store. The token
 * services join the store and the converter, and the endpoints receive the same store and
 * services. The bean methods call each other, and in a @Configuration class Spring routes these
 * calls to the one singleton, so the store, services and endpoints all share the same converter.
 */
package nc.core.authorizationServer.impl.config.oauth;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.oauth2.config.annotation.configurers.ClientDetailsServiceConfigurer;
import org.springframework.security.oauth2.config.annotation.web.configuration.AuthorizationServerConfigurerAdapter;
import org.springframework.security.oauth2.config.annotation.web.configuration.EnableAuthorizationServer;
import org.springframework.security.oauth2.config.annotation.web.configurers.AuthorizationServerEndpointsConfigurer;
import org.springframework.security.oauth2.provider.token.DefaultTokenServices;
import org.springframework.security.oauth2.provider.token.store.JwtAccessTokenConverter;

/**
 * Issues signed JWT access and refresh tokens to the client from the settings; refresh tokens are stored and rotate.
 */
@Configuration
@EnableAuthorizationServer
public class AuthorizationServerConfig extends AuthorizationServerConfigurerAdapter {

    @Value("${oauth.client.id}")
    private String clientId;

    @Value("${oauth.client.secret}")
    private String clientSecret;

    @Value("${oauth.client.redirect-uri}")
    private String redirectUri;

    @Value("${oauth.client.scope}")
    private String scope;

    @Value("${oauth.jwt.signing-key}")
    private String signingKey;

    @Bean
    public JwtAccessTokenConverter jwtAccessTokenConverter() {
        JwtAccessTokenConverter converter = new JwtAccessTokenConverter();
        // A plain string key makes the converter sign with HMAC, so the same value verifies the
        // tokens; the tests check both tokens with a MacSigner built from this key.
        converter.setSigningKey(signingKey);
        return converter;
    }

    @Bean
    public CustomJwtTokenStore tokenStore() {
        return new CustomJwtTokenStore(jwtAccessTokenConverter());
    }

    @Bean
    public DefaultTokenServices tokenServices() {
        DefaultTokenServices tokenServices = new DefaultTokenServices();
        tokenServices.setTokenStore(tokenStore());
        // The enhancer turns the default random token values into signed JWTs before they are
        // stored and returned.
        tokenServices.setTokenEnhancer(jwtAccessTokenConverter());
        tokenServices.setSupportRefreshToken(true);
        // With reuse off, each refresh grant removes the old refresh token from the store and
        // issues a new one, so a refresh token works only once.
        tokenServices.setReuseRefreshToken(false);
        // Not a bean: that would replace the login user from spring.security.user.*
        tokenServices.setAuthenticationManager(new CustomAuthenticationManager());
        return tokenServices;
    }

    @Override
    public void configure(ClientDetailsServiceConfigurer clients) throws Exception {
        // Auto-approve skips the consent page after login. A code request must use the registered
        // redirect URI, and only the two listed grants are accepted for this client.
        clients.inMemory()
                .withClient(clientId)
                .secret(clientSecret)
                .authorizedGrantTypes("authorization_code", "refresh_token")
                .redirectUris(redirectUri)
                .scopes(scope)
                .autoApprove(true);
    }

    @Override
    public void configure(AuthorizationServerEndpointsConfigurer endpoints) {
        // Passing these token services makes the token endpoint apply the rotation and signing
        // settings above.
        endpoints.tokenStore(tokenStore()).tokenServices(tokenServices());
    }
}

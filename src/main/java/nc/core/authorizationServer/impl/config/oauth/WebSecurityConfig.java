package nc.core.authorizationServer.impl.config.oauth;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.configuration.WebSecurityConfigurerAdapter;

/**
 * Sends the browser to the login form, with a redirect to the identity provider when one is asked for.
 * The JSON Web Token and refresh token endpoints serve other services without a login.
 */
@Configuration
public class WebSecurityConfig extends WebSecurityConfigurerAdapter {

    @Value("${server.servlet.context-path}")
    private String contextPath;

    @Override
    protected void configure(HttpSecurity http) throws Exception {
        http.authorizeRequests()
                .antMatchers("/login", "/error", "/jsonWebToken", "/refreshToken/**").permitAll()
                .anyRequest().authenticated()
                .and().formLogin()
                .and().exceptionHandling()
                .authenticationEntryPoint(new LoginUrlAuthenticationEntryPointWithRedirectParameter("/login", contextPath))
                .and().csrf().ignoringAntMatchers("/jsonWebToken", "/refreshToken/**");
    }
}

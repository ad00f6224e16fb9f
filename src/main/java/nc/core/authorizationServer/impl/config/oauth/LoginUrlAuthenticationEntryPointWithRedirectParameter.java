package nc.core.authorizationServer.impl.config.oauth;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.security.core.AuthenticationException;
import org.springframework.security.web.authentication.LoginUrlAuthenticationEntryPoint;
import org.springframework.web.util.UriComponentsBuilder;

public class LoginUrlAuthenticationEntryPointWithRedirectParameter extends LoginUrlAuthenticationEntryPoint {

    private String contextPath;

    public LoginUrlAuthenticationEntryPointWithRedirectParameter(String loginFormUrl, String authServerContextPath) {
        super(loginFormUrl);
        contextPath = authServerContextPath;
    }

    /**
     * Adds a redirectUrl parameter to the login form URL if the request specifies an identityProvider parameter
     */
    @Override
    protected String determineUrlToUseForThisRequest(HttpServletRequest request, HttpServletResponse response,
                                                     AuthenticationException exception) {

        String loginFormUrl = getLoginFormUrl();
        UriComponentsBuilder uriComponentsBuilder = UriComponentsBuilder.fromUriString(loginFormUrl);

        // Check if there is a request parameter specified for identityProvider
        String[] identityProviderToRedirectTo = request.getParameterMap().get("identityProvider");
        String redirectUrl = getRedirectUrl(identityProviderToRedirectTo);

        // If there is a redirect URL available then include it into the new request
        if (redirectUrl != null) {
            uriComponentsBuilder.queryParam("redirectUrl", redirectUrl);
        }

        return uriComponentsBuilder.build().toUriString();
    }

    /**
     * Builds the URL-encoded redirect URL from the context path and the first identity provider, or null if there is none
     */
    private String getRedirectUrl(String[] identityProviderToRedirectTo) {
        if (identityProviderToRedirectTo != null && identityProviderToRedirectTo.length > 0) {
            String redirectUrl = contextPath + identityProviderToRedirectTo[0]; // Assume there is only one idp specified
            try {
                return URLEncoder.encode(redirectUrl, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                return null;
            }
        } else {
            return null;
        }
    }

}

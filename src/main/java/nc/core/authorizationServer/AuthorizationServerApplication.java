/*
 * Starts the Spring Boot authorization server with scheduling enabled, so its @Scheduled jobs run.
 * It also defines the RestTemplate bean used for outgoing calls. That bean's URI template handler
 * treats the host of a template as a service id and resolves it through the discovery client.
 */
package nc.core.authorizationServer;

import nc.core.authorizationServer.impl.config.oauth.CustomDiscoveryUriTemplateHandler;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cloud.client.discovery.DiscoveryClient;
import org.springframework.context.annotation.Bean;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.web.client.RestTemplate;

@SpringBootApplication
@EnableScheduling
public class AuthorizationServerApplication {

	public static void main(String[] args) {
		SpringApplication.run(AuthorizationServerApplication.class, args);
	}

	/**
	 * Resolves the service ids of outgoing calls through the discovery client.
	 */
	@Bean
	public RestTemplate restTemplate(DiscoveryClient discoveryClient) {
		RestTemplate restTemplate = new RestTemplate();
		restTemplate.setUriTemplateHandler(new CustomDiscoveryUriTemplateHandler(discoveryClient));
		return restTemplate;
	}
}

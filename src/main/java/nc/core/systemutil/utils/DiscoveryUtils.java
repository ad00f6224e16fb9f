package nc.core.systemutil.utils;

import java.util.List;

import org.springframework.cloud.client.ServiceInstance;
import org.springframework.cloud.client.discovery.DiscoveryClient;
import org.springframework.web.util.UriComponentsBuilder;

public final class DiscoveryUtils {

	private DiscoveryUtils() {
	}

	/**
	 * Replaces the scheme, host and port of the URI template with the URI of the first instance of the service
	 * whose id is the template's host.
	 *
	 * @return the resolved URI template, or the template unchanged if its host is no known service id
	 */
	public static String getUriFromDiscovery(DiscoveryClient discoveryClient, String uriTemplate) {
		UriComponentsBuilder uriComponentsBuilder = UriComponentsBuilder.fromUriString(uriTemplate);
		List<ServiceInstance> instances = discoveryClient.getInstances(uriComponentsBuilder.build().getHost());
		if (instances.isEmpty()) {
			return uriTemplate;
		}
		return uriComponentsBuilder.uri(instances.get(0).getUri()).build().toUriString();
	}
}

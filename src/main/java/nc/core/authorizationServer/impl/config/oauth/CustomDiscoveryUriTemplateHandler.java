/*
 * URI template handler that first passes each template string to DiscoveryUtils with a
 * DiscoveryClient, then lets the default handler build its UriComponentsBuilder from the string
 * that comes back.
 */
package nc.core.authorizationServer.impl.config.oauth;

import nc.core.systemutil.utils.DiscoveryUtils;

import org.springframework.cloud.client.discovery.DiscoveryClient;
import org.springframework.web.util.DefaultUriTemplateHandler;
import org.springframework.web.util.UriComponentsBuilder;

/**
 * Provides a way to inject additional functionality into {@link DefaultUriTemplateHandler}'s initUriComponentsBuilder
 */
public class CustomDiscoveryUriTemplateHandler extends DefaultUriTemplateHandler {

    private DiscoveryClient discoveryClient;

    public CustomDiscoveryUriTemplateHandler(DiscoveryClient discoveryClient) {
        this.discoveryClient = discoveryClient;
    }

    /**
     * Private, so any outside code must supply a DiscoveryClient through the public constructor.
     */
    private CustomDiscoveryUriTemplateHandler() {}


    @Override
    protected UriComponentsBuilder initUriComponentsBuilder(String uriTemplate) {
        // Runs before the parent parses the template, so variable expansion works on the returned
        // URI.
        uriTemplate = DiscoveryUtils.getUriFromDiscovery(discoveryClient, uriTemplate);
        return super.initUriComponentsBuilder(uriTemplate);
    }




}

package nc.core.authorizationServer.impl.controller;

import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

@Controller
public class LoginController {

	/**
	 * Shows the login form (templates/login.html), with a link to the redirect URL of the identity provider if there is one
	 */
	@GetMapping("/login")
	public String login(@RequestParam(value = "redirectUrl", required = false) String redirectUrl, Model model) {
		model.addAttribute("redirectUrl", redirectUrl);
		return "login";
	}
}

import com.dranetor.monitor.setup.WASUtil;
import com.installshield.wizard.WizardException;

/**
 * Does the installer's part for WASUtil: finds the server layout under a home directory, then
 * validates the install against the layout given or found.
 *
 * java -cp "target/classes:target/lib/*" examples/ServerCheck.java <home> [layout]
 */
public class ServerCheck {
	public static void main(String[] args) throws Exception {
		WASUtil util = new WASUtil();
		String found = util.parseWebsphereVersion(args[0]);
		System.out.println("Layout found: " + found);
		// An explicit layout argument wins; without one, the layout found under the home is
		// validated against itself.
		String layout = (args.length > 1) ? args[1] : found;
		// parseWebsphereVersion gives null for an unknown release or a missing home, leaving
		// nothing to validate against.
		if (layout == null) {
			return;
		}
		try {
			util.validateWebsphere(args[0], layout);
			System.out.println("Valid install for " + layout);
		} catch (WizardException e) {
			System.out.println(e.getMessage());
		}
	}
}

/*
 * Runs the rating example as an app would.
 */
package better.sex;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The README's example, as an app calls it. */
@RunWith(RobolectricTestRunner.class)
public class RatingExample {
	@Test
	public void run() {
		// The id comes from the "id" system property, which defaults to "". With no "thumb"
		// property, this call only reads the counts.
		String[] rating = new HttpUtils().getRatings(System.getProperty("id", ""), System.getProperty("thumb"));
		System.out.println("thumbUp " + rating[0] + ", thumbDown " + rating[1]);
	}
}

/*
 * Tests HttpUtils against a RatingServer started once, on port 8765, before any test runs. The
 * server keeps its counts for the whole run, so an id used by one test keeps its counts in the
 * others.
 */
package better.sex;

import static org.junit.Assert.*;

import java.io.*;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import ratings.RatingServer;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {
	/**
	 * JUnit makes a new instance for each test, so each test gets its own HttpUtils.
	 */
	HttpUtils http = new HttpUtils();

	@BeforeClass
	public static void startServer() throws Exception {
		RatingServer.main(new String[] {"8765"});
	}

	@Test
	public void parseRatingJson() {
		// A count sent as a string or as a number both come back as strings. A missing field, or a
		// body that is not JSON, gives "0".
		assertArrayEquals(new String[] {"3", "4"}, http.parseRatingJson("{\"thumbUp\":\"3\",\"thumbDown\":4}"));
		assertArrayEquals(new String[] {"5", "0"}, http.parseRatingJson("{\"thumbUp\":5}"));
		assertArrayEquals(new String[] {"0", "0"}, http.parseRatingJson(""));
		assertArrayEquals(new String[] {"0", "0"}, http.parseRatingJson("<html>"));
	}

	@Test
	public void getTextFromStreamReadsPastItsBuffer() {
		String text = "ab".repeat(2500);
		assertEquals(text, http.getTextFromStream(new ByteArrayInputStream(text.getBytes())));
		boolean[] closed = {false};
		// A stream whose read throws must give "" and still be closed, as the assertion below
		// checks.
		assertEquals("", http.getTextFromStream(new InputStream() {
			public int read() throws IOException {
				throw new IOException();
			}
			public void close() {
				closed[0] = true;
			}
		}));
		assertTrue(closed[0]);
	}

	@Test
	public void castsAndReadsThumbs() {
		// Two "up" votes and then a "down" on id 7 give 2 and 1. A null thumb only reads the
		// counts, so they stay 2 and 1.
		http.getRatings("7", "up");
		http.getRatings("7", "up");
		assertArrayEquals(new String[] {"2", "1"}, http.getRatings("7", "down"));
		assertArrayEquals(new String[] {"2", "1"}, http.getRatings("7", null));
		// An id with no votes reads as 0 and 0.
		assertArrayEquals(new String[] {"0", "0"}, http.getRatings("8", null));
	}

	@Test
	public void errorsGiveDefaultsOrNull() {
		// The server answers an empty id with status 400, and getRatings falls back to the
		// defaults.
		assertArrayEquals(new String[] {"0", "0"}, http.getRatings("", null));
		assertNull(http.getInputStream(http.openHttpConnection(HttpUtils.RATING_URL + "?id=")));
		assertNull(http.openHttpConnection("no url"));
	}
}

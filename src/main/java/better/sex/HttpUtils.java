/*
 * Fetches a thumb-up/thumb-down rating pair over an HTTP GET and returns it as two strings.
 * getRatings builds the query URL, opens the connection, reads the whole body as text, parses it
 * as JSON, then disconnects. The helpers log or swallow their exceptions, so the default {"0","0"}
 * comes back when the connection or stream cannot be obtained.
 */
package better.sex;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtils {
	
	public static final String RATING_URL = "http://ratings.example/rating.php";

	
	/**
	 * A null thumb only reads the current counts; otherwise thumb is sent as an extra query
	 * parameter.
	 */
	public String[] getRatings(String id, String thumb) {
		String rating[] = {"0","0"};  // {"thumbUp","thumbDown"};
		
		HttpURLConnection conn;
		
		if (thumb == null ) 
			conn = openHttpConnection(RATING_URL + "?id=" + id );
		else 
			conn = openHttpConnection(RATING_URL + "?id=" + id + "&thumb="+ thumb);
			
		
		if (conn != null ) {
			InputStream is = getInputStream(conn);
			
			if ( is != null ) {
				String json = getTextFromStream(is);
				
				// Parse that Json and store rating
				rating = parseRatingJson(json);
			} 
			conn.disconnect();
		}
		
		return rating;
	}
	
	/**
	 * If "thumbUp" parses but "thumbDown" is missing, getString throws after rating[0] is set, so
	 * the result is {thumbUp value, "0"}.
	 */
	public String[] parseRatingJson(String json) {
		
		String rating[] = {"0","0"};
		
		try {
			JSONObject data = new JSONObject(json);
			
			rating[0] = data.getString("thumbUp");
			rating[1] = data.getString("thumbDown");
			
			
		} catch (JSONException e) {
			Log.i("Rater","ErrorParsing Json");
		}
		
		return rating;
	}
	
	/**
	 * Reads in 2000-char chunks until read returns 0 or less; 4500 chars take reads of 2000, 2000
	 * and 500. On IOException the text read so far is returned, and the stream is closed either
	 * way.
	 */
	public String getTextFromStream(InputStream in) {
		String text = "";
		try {
			final int BUFFER = 2000;
			InputStreamReader isr = new InputStreamReader(in);
			char inputBuffer[] = new char[BUFFER];
			while (true) {
				int charRead = isr.read(inputBuffer);
				if (charRead <= 0)
					break;
				text += String.copyValueOf(inputBuffer, 0, charRead);
				inputBuffer = new char[BUFFER];
			}
		} catch (IOException e1) {
			Log.i("Rater", "exception1");
		} finally {
			try {
				in.close();
			} catch (IOException e2) {
			}
		}
		return text;
	}
	
	/**
	 * A null result tells getRatings to skip parsing.
	 */
	public InputStream getInputStream(HttpURLConnection conn) {
		InputStream in = null;
		try {
			in = conn.getInputStream();
		} catch (IOException e) {
			
		}
		return in;
	}
	
	/**
	 * Returns null for a malformed URL, but returns the opened connection object even when connect
	 * throws.
	 */
	public HttpURLConnection openHttpConnection(String mUrl) {
		HttpURLConnection httpConn = null;
		URL url;
		try {
			url = new URL(mUrl);
			Log.i("Rater", "url" + url.toString());
			try {
				httpConn = (HttpURLConnection) url.openConnection();
				httpConn.setAllowUserInteraction(false);
				httpConn.setInstanceFollowRedirects(true);
				httpConn.setRequestMethod("GET");

				httpConn.connect();

				Log.i("Rater",
						"Length:"
								+ httpConn.getHeaderField("Content-Length"));
				Log.i("Rater", "code:" + HttpURLConnection.HTTP_OK);

			} catch (IOException e1) {
				Log.i("Rater", "Error creating connection");
			}
		} catch (MalformedURLException e2) {
			Log.i("Rater", "MalURL");
		}
		return httpConn;
	}
}

// TODO
//Currently error == {"thumbUp":"0","thumbDown":"0"}, do something to error handling

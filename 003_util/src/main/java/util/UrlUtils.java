package util;

import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Utilities related to URLs.
 */
public class UrlUtils {

  private UrlUtils() {}


  public static URL getUrl(String url) {
    try {
      // A malformed URL is rethrown unchecked so callers need no try block.
      return new URL(url);
    } catch (MalformedURLException e) {
      throw new RuntimeException(e);
    }
  }


  public static URL getUrl(URL base, String path) {
    return getUrl(base.toString() + path);
  }


  /**
   * Creates a List of URLs from the specified String separated by the given delimiter.
   */
  public static List<URL> getUrls(String urls, String delimiter) {
    List<URL> result = new ArrayList<>();
    // The delimiter is quoted so it is matched literally. A single malformed part fails the whole
    // call.
    String[] parts = urls.split(Pattern.quote(delimiter));
    for (String part : parts) {
      URL url = getUrl(part);
      result.add(url);
    }
    return result;
  }


  /**
   * Returns true if the source of the URL is reachable (i.e. the corresponding HTTP request
   * returns with code {@link HttpURLConnection#HTTP_OK}).
   * @param url the URL that shall be tested
   * @param connectTimeout IO timeout for connecting in millis
   * @param readTimeout IO timeout for reading in millis
   * @return true iff the source does return a HTTP_OK
   */
  public static boolean isReachable(URL url, int connectTimeout, int readTimeout) {
    try {
      HttpURLConnection httpUrlConnection = (HttpURLConnection) url.openConnection();
      httpUrlConnection.setConnectTimeout(connectTimeout);
      httpUrlConnection.setReadTimeout(readTimeout);
      // HEAD requests only the headers. Any failure, including a non-HTTP URL failing the cast, a
      // timeout or an I/O error, yields false.
      httpUrlConnection.setRequestMethod("HEAD");
      int responseCode = httpUrlConnection.getResponseCode();
      // Only 200 counts; other 2xx codes give false.
      return (responseCode == HttpURLConnection.HTTP_OK);

    } catch (Exception e) {
      return false;
    }
  }

}

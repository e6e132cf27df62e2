package client.base;

/**
 * User management.
 */
public class UserManagement {

  /**
   * Set only in the constructor and never changed. The URLs are stored as given, with no format
   * check.
   */
  private final String userRegistrationUrl;
  private final String userLostPasswordUrl;
  private final String userProfileUrl;

  /**
   * @param userRegistrationUrl user registration url
   * @param userLostPasswordUrl user lost password url
   * @param userProfileUrl user profile management url
   */
  public UserManagement(String userRegistrationUrl, String userLostPasswordUrl,
      String userProfileUrl) {
    this.userRegistrationUrl = userRegistrationUrl;
    this.userLostPasswordUrl = userLostPasswordUrl;
    this.userProfileUrl = userProfileUrl;
  }

  /**
   * Get the user registration url.
   *
   * @return user registration url
   */
  public String getUserRegistrationUrl() {
    return userRegistrationUrl;
  }

  /**
   * Get the user lost password url.
   *
   * @return user lost password url
   */
  public String getUserLostPasswordUrl() {
    return userLostPasswordUrl;
  }

  /**
   * Get the user profile management url.
   *
   * @return user profile management url
   */
  public String getUserProfileUrl() {
    return userProfileUrl;
  }
}

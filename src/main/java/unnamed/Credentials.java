/*
 * Pairs a user name and possibly null password with the RemoteProfile that owns it, for
 * tryCredentials to try in order.
 */
package unnamed;

public class Credentials {
    public String password;
    public String userName;
    public final RemoteProfile profile;

    public Credentials(RemoteProfile profile, String user, String pass) {
      this.profile = profile;
      userName = user;
      password = pass;
    }
  }

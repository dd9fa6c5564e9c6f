/*
 * Maps the panel's login JSON into two nested objects: user_info into UserInfo and server_info
 * into the serverModel field. Both are read only through getters.
 */
package flix.pro.player.models;

import com.google.gson.annotations.SerializedName;

/**
 * The panel's login answer (player_api.php with username and password only).
 */
public class LoginResponse {
    private UserInfo user_info;
    @SerializedName("server_info")
    private ServerInfo serverModel;

    public UserInfo getUser_info() {
        return user_info;
    }

    public ServerInfo getServerModel() {
        return serverModel;
    }

    public static class UserInfo {
        private String username;
        private String password;
        private String status;
        /**
         * exp_date is read as a number; nothing here turns it into a date.
         */
        private long exp_date;

        public String getUsername() {
            return username;
        }

        public String getPassword() {
            return password;
        }

        public String getStatus() {
            return status;
        }

        public long getExp_date() {
            return exp_date;
        }
    }

    public static class ServerInfo {
        /**
         * The server time arrives twice, timestamp_now as a number and time_now as text, and both
         * are kept as sent.
         */
        private long timestamp_now;
        private String time_now;

        public long getTimestamp_now() {
            return timestamp_now;
        }

        public String getTime_now() {
            return time_now;
        }
    }
}

/*
 * Holds the device backend's JSON answer as Gson maps it: @SerializedName ties the snake_case keys
 * to camel-case fields, while device_key, version, update_description and the four contact fields
 * are matched by their own names. Nothing is computed or checked, so a key the answer lacks leaves
 * its field null, false or 0, and the getters return that as is.
 */
package flix.pro.player.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The device backend's answer for this device: activation state, trial, app update, the
 * playlists stored for the device and the contact entries.
 */
public class AppInfoModel {
    @SerializedName("mac_address")
    private String macAddress;
    private String device_key;
    @SerializedName("is_paid")
    private boolean isPaid;
    @SerializedName("expire_date")
    private String expiredDate;
    @SerializedName("is_trial_ended")
    private boolean is_trialEnded;
    @SerializedName("trial_days")
    private int trialDays;
    /**
     * versionCode is a long, so the key version_code may exceed the int range; version holds the
     * same release as text from its own key.
     */
    @SerializedName("version_code")
    private long versionCode;
    private String version;
    private String update_description;
    @SerializedName("urls")
    private List<UrlModel> urlList;
    /**
     * The four contact fields are read from keys named whatsapp, viber, telegram and email, while
     * their getters carry an Info suffix; a missing key leaves the field null.
     */
    private ContactInfo whatsapp;
    private ContactInfo viber;
    private ContactInfo telegram;
    private ContactInfo email;

    public String getMacAddress() {
        return macAddress;
    }

    public String getDevice_key() {
        return device_key;
    }

    public boolean getIsPaid() {
        return isPaid;
    }

    public String getExpiredDate() {
        return expiredDate;
    }

    public boolean getIs_trialEnded() {
        return is_trialEnded;
    }

    public int getTrialDays() {
        return trialDays;
    }

    public long getVersionCode() {
        return versionCode;
    }

    public String getVersion() {
        return version;
    }

    public String getUpdate_description() {
        return update_description;
    }

    public List<UrlModel> getUrlList() {
        return urlList;
    }

    public ContactInfo getWhatsappInfo() {
        return whatsapp;
    }

    public ContactInfo getViberInfo() {
        return viber;
    }

    public ContactInfo getTelegramInfo() {
        return telegram;
    }

    public ContactInfo getEmailInfo() {
        return email;
    }

    /** One playlist stored for the device (an Xtream panel URL or an M3U URL). */
    public static class UrlModel {
        @SerializedName("id")
        private String listId;
        private String name;
        private String url;
        @SerializedName("is_protected")
        private boolean isProtect;

        public String getListId() {
            return listId;
        }

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }

        public boolean getIsProtect() {
            return isProtect;
        }
    }

    /** A contact entry: the id shown to the user and the link that opens it. */
    public static class ContactInfo {
        /**
         * Both fields keep their JSON key names, contact_id and contact_link, so no annotation is
         * needed.
         */
        private String contact_id;
        private String contact_link;

        public String getContact_id() {
            return contact_id;
        }

        public String getContact_link() {
            return contact_link;
        }
    }
}

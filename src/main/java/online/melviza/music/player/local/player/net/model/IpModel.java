/*
 * Gson model wrapping a result object from which a country code is read. toString nests the inner
 * toString for logging.
 */
package online.melviza.music.player.local.player.net.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class IpModel implements Serializable{
    @SerializedName("result")
    private IpResult result;

    /**
     * Returns null when the payload has no result key, so check it before calling getCountryCode.
     */
    public IpResult getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "IPModel{" +
                "result=" + result +
                '}';
    }

    public class IpResult implements Serializable {
        @SerializedName("country_code")
        private String countryCode;

        public String getCountryCode() {
            return countryCode;
        }

        @Override
        public String toString() {
            return "IP{" +
                    "countryCode='" + countryCode + '\'' +
                    '}';
        }
    }
}

/* Stand-in for the Google Mobile Ads SDK's AdRequest: a request that no ad ever answers. */
package com.google.android.gms.ads;

import java.util.Date;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        public Builder setGender(int gender) {
            return this;
        }

        public Builder setBirthday(Date birthday) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}

/*
 * Stand-in for Google Mobile Ads' AdRequest and its Builder (the SDK is not served here; ad
 * services are not rebuilt). It only holds what the app puts in it.
 */
package com.google.android.gms.ads;

import java.util.HashSet;
import java.util.Set;

public final class AdRequest {
    public final Set<String> keywords;
    public final String requestAgent;
    public final boolean childDirected;

    private AdRequest(Builder builder) {
        keywords = builder.keywords;
        requestAgent = builder.requestAgent;
        childDirected = builder.childDirected;
    }

    public static final class Builder {
        private final Set<String> keywords = new HashSet<>();
        private String requestAgent;
        private boolean childDirected;

        public Builder addKeyword(String keyword) {
            keywords.add(keyword);
            return this;
        }

        public Builder setRequestAgent(String agent) {
            requestAgent = agent;
            return this;
        }

        public Builder tagForChildDirectedTreatment(boolean tag) {
            childDirected = tag;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}

/* Stand-in for the Facebook SDK: a login's token; here it just carries the user's name and email. */
package com.facebook;

public final class AccessToken {
    private final String name;
    private final String email;

    AccessToken(String name, String email) {
        this.name = name;
        this.email = email;
    }

    String getName() {
        return name;
    }

    String getEmail() {
        return email;
    }
}

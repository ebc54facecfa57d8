// Stand-in for the Facebook SDK 3 GraphUser (Facebook sign-in can't be had here): a user's names
// and e-mail, as the Graph API's fields.
package com.facebook.model;

import java.util.HashMap;
import java.util.Map;

public class GraphUser {

    Map<String, Object> map = new HashMap<>();

    public GraphUser(String firstName, String lastName, String email) {
        map.put("first_name", firstName);
        map.put("last_name", lastName);
        if (email != null)
            map.put("email", email);
    }

    public String getFirstName() {
        return (String) map.get("first_name");
    }

    public String getLastName() {
        return (String) map.get("last_name");
    }

    public Map<String, Object> asMap() {
        return map;
    }
}

// Stand-in for Google+ sign-in (com.google.android.gms.plus.Plus; play-services-plus is not
// served). It signs in only the account a test or a run sets in accountName and person.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.model.people.Person;

public class Plus {

    public static final Object API = "Plus.API";
    public static final String SCOPE_PLUS_PROFILE = "profile";

    public static String accountName;
    public static Person person;

    public static final People PeopleApi = new People();
    public static final Account AccountApi = new Account();

    public static class People {
        public void loadVisible(GoogleApiClient client, String pageToken) {
        }

        public Person getCurrentPerson(GoogleApiClient client) {
            return client.isConnected() ? person : null;
        }
    }

    public static class Account {
        public String getAccountName(GoogleApiClient client) {
            return client.isConnected() ? accountName : null;
        }

        public void clearDefaultAccount(GoogleApiClient client) {
        }
    }
}

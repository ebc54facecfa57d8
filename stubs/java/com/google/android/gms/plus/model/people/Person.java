// Stand-in for the Google+ profile (Person; play-services-plus is not served): a name.
package com.google.android.gms.plus.model.people;

public class Person {

    public static class Name {
        String givenName, familyName;

        public String getGivenName() {
            return givenName;
        }

        public String getFamilyName() {
            return familyName;
        }
    }

    Name name = new Name();

    public Person(String givenName, String familyName) {
        name.givenName = givenName;
        name.familyName = familyName;
    }

    public Name getName() {
        return name;
    }
}

// Replacement for the Licenser library (not served here): the licences a library can be under.
package com.marcoscg.licenser;

public enum License {
    APACHE2("Apache License 2.0"),
    MIT("MIT License");

    private final String title;

    License(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}

package com.valralin.psychicapp;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.view.View;
import android.widget.Spinner;

import org.junit.Test;

public class ProfileTest extends AppTest {

    @Test
    public void profileIsEditedAndSaved() {
        logIn().menu("Manage My Profile");
        assertThat(host.screen(), containsString("\"luna.star@example.com\""));
        assertEquals("+1-United States", ((Spinner) host.view("line_number_country_code/spinner")).getSelectedItem());
        // Every field reuses the id et_email, so each is reached through its parent layout.
        host.type("address_layout/et_email", "88 Pier Rd").type("email_layout/et_email", "luna@example.org").click("btn_save");
        assertThat(host.screen(), containsString("Your profile was updated successfully."));
        // The spinner shows "+1-United States", but the request sends the country as "USA".
        assertThat(sent("/psychic/updateprofile"), containsString("\"HomePhoneCountry\":\"USA\""));
        // Leaving and reopening the profile reloads it, which proves the edits were saved and not
        // just left on screen.
        host.click("OK").menu("My Status Dashboard").menu("Manage My Profile");
        assertThat(host.screen(), containsString("\"88 Pier Rd\""));
        assertThat(host.screen(), containsString("\"luna@example.org\""));
    }

    @Test
    public void zipCodeFillsCityAndState() {
        logIn().menu("Manage My Profile").type("zip_layout/et_email", "10001");
        assertThat(host.screen(), containsString("\"New York\""));
        assertThat(host.screen(), containsString("spinner: [New York]"));
        host.click("btn_save");
        assertThat(sent("/psychic/updateprofile"), containsString("\"State\":\"New York\",\"City\":\"New York\""));
    }

    @Test
    public void invalidEmailIsMarked() {
        logIn().menu("Manage My Profile").type("email_layout/et_email", "luna.example.org");
        assertEquals(View.VISIBLE, host.view("email_layout/iv_error").getVisibility());
        // With the email marked invalid, clicking save must throw IllegalStateException.
        assertThrows(IllegalStateException.class, () -> host.click("btn_save"));
    }

    @Test
    public void linePhoneIsCheckedByItsOwnCallingCode() {
        // Spinner index 2 is sent as GBR, and a number with a leading 0 must pass under that
        // country's code rather than +1.
        logIn().menu("Manage My Profile").select("line_number_country_code/spinner", 2).type("line_number/et_email", "07700900123");
        host.click("btn_save");
        assertThat(sent("/psychic/updateprofile"), containsString("\"LinePhoneCountry\":\"GBR\",\"LinePhone\":\"07700900123\""));
    }

    @Test
    public void testCallRingsTheLinePhone() {
        logIn().menu("Manage My Profile").click("btn_test_call");
        // The line phone goes into the path as digits only.
        assertThat(backend.requests().toString(), containsString("path=/psychic/testcall/13105550123"));
    }

    @Test
    public void newsIsShown() {
        logIn().menu("News Dashboard");
        assertThat(host.screen(), containsString("tv_title: News"));
        assertThat(host.screen(), containsString("myWebView: web: "));
    }
}

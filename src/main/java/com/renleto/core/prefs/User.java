package com.renleto.core.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.renleto.core.util.Strings;

import java.util.ArrayList;
import java.util.List;

/*
* Customer contact details, stored in shared preferences and instance state.
* If no phone number is stored, the device's line 1 number is used when available.
*/
public class User implements IStorable {
  
  private String firstName;
  private String lastName;
  private String email;
  private String phone;
  
  /**
   * Keys under which read and write store the fields in SharedPreferences.
   */
  public class Pref {
    public static final String FIRST_NAME = "firstName";
    public static final String LAST_NAME = "lastName";
    public static final String EMAIL = "email";
    public static final String PHONE = "phone";
  }
  
  /**
   * Bundle keys for toInstanceState and fromInstanceState; the strings are the same as the Pref
   * keys.
   */
  public class State {
    public static final String FIRST_NAME = "firstName";
    public static final String LAST_NAME = "lastName";
    public static final String EMAIL = "email";
    public static final String PHONE = "phone";
  }
  
  /**
   * ctx is used only for the phone fallback in read.
   */
  public User(SharedPreferences prefs, Context ctx) {
    read(prefs, ctx);
  }
  
  public User(String fName, String lName, String emailAddress, String phoneNumber) {
    this.firstName = fName;
    this.lastName = lName;
    this.email = emailAddress;
    this.phone = phoneNumber;
  }
  
  public String getFirstName() {
    return firstName;
  }
  
  /**
   * Each setter returns this so calls can be chained, as in user.setFirstName(a).setLastName(b).
   */
  public User setFirstName(String fn) {
    this.firstName = fn;
    return this;
  }
  
  public String getLastName() {
    return lastName;
  }
  
  public User setLastName(String ln) {
    this.lastName = ln;
    return this;
  }
  
  public String getPhone() {
    return phone;
  }
  
  public User setPhone(String p) {
    this.phone = p;
    return this;
  }
  
  public String getEmail() {
    return email;
  }
  
  public User setEmail(String em) {
    this.email = em;
    return this;
  }
  
  public List<String> validate() {
    List<String> errs = new ArrayList<String>();
    if (Strings.isBlank(firstName)) { errs.add("Please complete all fields."); }
    else if (Strings.isBlank(lastName)) { errs.add("Please complete all fields"); }
    else if (Strings.isBlank(email)) { errs.add("Please complete all fields"); }
    else if (!email.contains("@") || email.startsWith("@") || email.endsWith("@")) { errs.add("Please enter a valid email");}
    else if (Strings.isBlank(phone)) { errs.add("Please complete all fields"); }
    return errs;
  }
  
  private void read(SharedPreferences prefs, Context ctx) {
    String firstName = prefs.getString(Pref.FIRST_NAME, null);
    this.firstName = firstName;
    String lastName = prefs.getString(Pref.LAST_NAME, null);
    this.lastName = lastName;
    String email = prefs.getString(Pref.EMAIL, null);
    this.email = email;
    String phone = prefs.getString(Pref.PHONE, null);
    this.phone = phone;
    
    if (this.phone == null) {
      TelephonyManager tMgr =(TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
      String num = tMgr.getLine1Number();
      if (!Strings.isBlank(num)) {
        this.phone = num;
      }
    }
  }
  
  @Override
  public void write(SharedPreferences prefs) {
    SharedPreferences.Editor editor = prefs.edit();
    editor.putString(Pref.FIRST_NAME, firstName);
    editor.putString(Pref.LAST_NAME, lastName);
    editor.putString(Pref.EMAIL, email);
    editor.putString(Pref.PHONE, phone);
    // commit writes the changes synchronously before returning.
    editor.commit();
  }
  
  @Override
  public Bundle toInstanceState() {
    Bundle bdl = new Bundle();
    bdl.putString(State.FIRST_NAME, firstName);
    bdl.putString(State.LAST_NAME, lastName);
    bdl.putString(State.EMAIL, email);
    bdl.putString(State.PHONE, phone);
    return bdl;
  }
  
  @Override
  public IStorable fromInstanceState(Bundle data) {
    // Keys missing from data give null, so fields not present in the Bundle are reset to null
    // rather than kept.
    firstName = data.getString(State.FIRST_NAME);
    lastName = data.getString(State.LAST_NAME);
    email = data.getString(State.EMAIL);
    phone = data.getString(State.PHONE);
    return this;
  }
}

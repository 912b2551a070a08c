/*
 * Carries one user's profile as 25 strings in a fixed order: identity and contact data, addresses,
 * education, experience and salary, a preference, an active flag and two timestamps. Values are
 * set once through the constructor and exposed through one getter each. There is no parsing,
 * checking or defaulting, so numbers, dates and flags stay as the text they were given.
 */
package com.fenravio.fenravio.Model;

/**
 * The logged-in user's details as the login API returns them, every value kept as its string.
 */
public class UserDetailModel {
    private String id;
    private String username;
    /**
     * Field and getter names keep the snake_case form, such as full_name and getFull_name, so each
     * field and its getter match by name.
     */
    private String full_name;
    private String dob;
    private String gender;
    private String marital_status;
    private String phone;
    private String mobile;
    private String profile_photo;
    private String email_address;
    private String temporary_address;
    private String permanent_address;
    private String nationality;
    private String name_of_institution;
    private String recent_qualification;
    private String passed_year;
    private String grade;
    /**
     * Held as text with no parsing, so whatever form the value arrives in is returned unchanged.
     */
    private String cgpa_percentage;
    private String training_experience;
    private String expected_salary;
    private String comment_suggestion;
    private String preference;
    /**
     * A string, not a boolean, so callers compare its text rather than test it as a flag.
     */
    private String is_active;
    /**
     * Both timestamps are also plain text; comparing or sorting them needs parsing by the caller.
     */
    private String created_at;
    private String updated_at;

    /**
     * All 25 parameters are Strings taken by position in field order. Swapping two arguments still
     * compiles, so every call must keep this exact order.
     */
    public UserDetailModel(String id, String username, String full_name, String dob, String gender,
                           String marital_status, String phone, String mobile, String profile_photo,
                           String email_address, String temporary_address, String permanent_address, String nationality,
                           String name_of_institution, String recent_qualification, String passed_year, String grade,
                           String cgpa_percentage, String training_experience, String expected_salary, String comment_suggestion,
                           String preference, String is_active, String created_at, String updated_at) {
        // References are stored as given, nulls included, and the matching getter then returns
        // null.
        this.id = id;
        this.username = username;
        this.full_name = full_name;
        this.dob = dob;
        this.gender = gender;
        this.marital_status = marital_status;
        this.phone = phone;
        this.mobile = mobile;
        this.profile_photo = profile_photo;
        this.email_address = email_address;
        this.temporary_address = temporary_address;
        this.permanent_address = permanent_address;
        this.nationality = nationality;
        this.name_of_institution = name_of_institution;
        this.recent_qualification = recent_qualification;
        this.passed_year = passed_year;
        this.grade = grade;
        this.cgpa_percentage = cgpa_percentage;
        this.training_experience = training_experience;
        this.expected_salary = expected_salary;
        this.comment_suggestion = comment_suggestion;
        this.preference = preference;
        this.is_active = is_active;
        this.created_at = created_at;
        this.updated_at = updated_at;
    }

    /**
     * Read-only: there are no setters, so changed details need a new instance.
     */
    public String getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getFull_name() {
        return full_name;
    }

    public String getDob() {
        return dob;
    }

    public String getGender() {
        return gender;
    }

    public String getMarital_status() {
        return marital_status;
    }

    public String getPhone() {
        return phone;
    }

    public String getMobile() {
        return mobile;
    }

    public String getProfile_photo() {
        return profile_photo;
    }

    public String getEmail_address() {
        return email_address;
    }

    public String getTemporary_address() {
        return temporary_address;
    }

    public String getPermanent_address() {
        return permanent_address;
    }

    public String getNationality() {
        return nationality;
    }

    public String getName_of_institution() {
        return name_of_institution;
    }

    public String getRecent_qualification() {
        return recent_qualification;
    }

    public String getPassed_year() {
        return passed_year;
    }

    public String getGrade() {
        return grade;
    }

    public String getCgpa_percentage() {
        return cgpa_percentage;
    }

    public String getTraining_experience() {
        return training_experience;
    }

    public String getExpected_salary() {
        return expected_salary;
    }

    public String getComment_suggestion() {
        return comment_suggestion;
    }

    public String getPreference() {
        return preference;
    }

    public String getIs_active() {
        return is_active;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }
}

// Stand-in for the Geetest SDK's GT3Geetest (read by com.geetest.sdk.GeetestValidateRequest): the
// state of one captcha check, i.e. the URL its answer is validated at, its challenge and its
// validate value. Nothing in the tree builds one; the constructor is how a holder gets its values.
package com.geetest.sdk.Bind;

public class GT3Geetest {

    private final String validateURL;
    private final String challenge;
    private final String validate;

    public GT3Geetest(String validateURL, String challenge, String validate) {
        this.validateURL = validateURL;
        this.challenge = challenge;
        this.validate = validate;
    }

    public String getValidateURL() {
        return validateURL;
    }

    public String getChallenge() {
        return challenge;
    }

    public String getValidate() {
        return validate;
    }
}

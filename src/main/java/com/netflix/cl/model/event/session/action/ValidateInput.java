package com.netflix.cl.model.event.session.action;

import com.netflix.cl.model.event.session.Session;
import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONObject;

/** A session during which input the user typed is being validated (ended by ValidateInputRejected or accepted). */
public class ValidateInput extends Session {
    private final String input;

    public ValidateInput(String input) {
        super();
        this.input = input;
    }

    @Override
    public JSONObject toJSONObject() {
        JSONObject json = super.toJSONObject();
        ExtCLUtils.putValue(json, "input", input);
        return json;
    }
}

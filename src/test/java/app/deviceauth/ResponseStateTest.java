package app.deviceauth;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** ResponseState (job 11.10): what it tells of the response it holds (its labels are hidden strings, ""). */
public class ResponseStateTest {
    @Test
    public void itDescribesTheResponseItHolds() {
        final ResponseState state = new ResponseState();
        state.enabled = true;
        state.name = "license";
        state.payload = new byte[] {1, 2};
        state.secure = true;

        assertEquals("nullnulltruelicensenullnull[1, 2]nullnullnulltruefalse", state.toString());
    }
}

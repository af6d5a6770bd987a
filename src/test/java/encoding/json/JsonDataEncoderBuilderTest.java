/*
 * Checks JsonDataEncoderBuilder. One encoder registered for Player writes its six fields in order
 * through an ObjectEncoderContext. The built encoder turns a nested player into JSON, with lists
 * as arrays and dates as UTC ISO strings with milliseconds. With null values ignored, the null
 * fields drop out. A value whose type has no registered encoder throws an EncodingException that
 * names the type.
 */
package encoding.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import app.encoding.FieldKey;
import app.encoding.ObjectEncoderContext;
import app.encoding.ObjectStreamEncoder;
import com.google.firebase.encoders.EncodingException;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import org.junit.Test;

public class JsonDataEncoderBuilderTest {
    static class Player {
        String name = "Ann";
        boolean pro = true;
        Player friend;
        List<Integer> scores = Arrays.asList(3, 5);
        /**
         * new Date(0) is the epoch, so it encodes as 1970-01-01T00:00:00.000Z.
         */
        Date since = new Date(0);
        Object note;
    }

    private static final FieldKey NAME = new FieldKey("name");

    private static JsonDataEncoderBuilder builder() {
        return new JsonDataEncoderBuilder().registerEncoder(Player.class, (o, c) -> {
            Player p = (Player) o;
            ObjectEncoderContext ctx = (ObjectEncoderContext) c;
            // Field order in the JSON follows the order of these write calls.
            ctx.writeObject(NAME, p.name).writeBoolean(new FieldKey("pro"), p.pro)
                    .writeObject(new FieldKey("friend"), p.friend).writeObject(new FieldKey("scores"), p.scores)
                    .writeObject(new FieldKey("since"), p.since).writeObject(new FieldKey("note"), p.note);
        });
    }

    @Test
    public void encodesNestedObjectsListsAndDates() {
        Player p = new Player();
        // The friend is a Player too, so it goes through the same registered encoder and shows its
        // own friend and note as null.
        p.friend = new Player();
        p.friend.name = "Bo";
        p.friend.scores = Arrays.asList();
        String inner = "{\"name\":\"Bo\",\"pro\":true,\"friend\":null,\"scores\":[],"
                + "\"since\":\"1970-01-01T00:00:00.000Z\",\"note\":null}";
        assertEquals("{\"name\":\"Ann\",\"pro\":true,\"friend\":" + inner + ",\"scores\":[3,5],"
                + "\"since\":\"1970-01-01T00:00:00.000Z\",\"note\":null}", builder().build().encodeToString(p));
    }

    @Test
    public void ignoresNullsWhenAskedAndRejectsUnregisteredTypes() {
        ObjectStreamEncoder encoder = builder().setIgnoreNullValues(true).build();
        assertEquals("{\"name\":\"Ann\",\"pro\":true,\"scores\":[3,5],\"since\":\"1970-01-01T00:00:00.000Z\"}",
                encoder.encodeToString(new Player()));
        Player p = new Player();
        // StringBuilder has no registered encoder, so encoding fails instead of falling back to
        // some default form.
        p.note = new StringBuilder("x");
        EncodingException e = assertThrows(EncodingException.class, () -> encoder.encodeToString(p));
        assertEquals("Couldn't find encoder for type java.lang.StringBuilder", e.getMessage());
    }
}

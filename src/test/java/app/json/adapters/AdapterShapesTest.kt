package app.json.adapters

import b1.j_2
import com.apollographql.apollo3.api.CustomScalarAdapters
import jsontest.readObject
import jsontest.roundTrip
import jsontest.writeObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Adapters grouped by shape: each writes its model and reads the same model back. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AdapterShapesTest {
    /** One required string: QuoteJsonAdapter, TitleJsonAdapter, SingleNameAdapter, NameAdapter, StringValueAdapter2,
     * and the Apollo-signature StringValueAdapter and StringHolderJsonHelper. */
    @Test
    fun oneRequiredString() {
        val quote = model.Quote("q")
        assertEquals(quote, roundTrip(quote, QuoteJsonAdapter::write, QuoteJsonAdapter::read))
        val title = model.Title("t")
        assertEquals(title, roundTrip(title, TitleJsonAdapter::toJson, TitleJsonAdapter::fromJson))
        val name = model.SingleName("n")
        assertEquals(name, roundTrip(name, SingleNameAdapter::toJson, SingleNameAdapter::fromJson))
        val value = model.NameValue("v")
        assertEquals(value, roundTrip(value, NameAdapter::writeValue, NameAdapter::readValue))
        val simple = a8.SimpleValue("s")
        assertEquals(simple, roundTrip(simple, StringValueAdapter2::writeStringValue, StringValueAdapter2::readStringValue))
        val stringValue = app.model.StringValue("w")
        assertEquals(stringValue, roundTrip(stringValue, { w, c, v -> StringValueAdapter.toJson(w, c.adapters, v) },
            { r, c -> StringValueAdapter.fromJson(r, c.adapters) }))
        val holder = app.model.NamedHolder("h")
        assertEquals(holder, roundTrip(holder, { w, c, v -> StringHolderJsonHelper.writeHolder(w, c.adapters, v) },
            { r, c -> StringHolderJsonHelper.readHolder(r, c.adapters) }))
    }

    /** One nullable scalar: StringHolderJsonAdapter, TagJsonAdapter, ImageJsonAdapter, FlagJsonAdapter, and the
     * Apollo-signature StringHolderAdapter, StringWrapperAdapterHelper and StringWrapperJsonHelper; null stays null. */
    @Test
    fun oneNullableScalar() {
        for (token in listOf("tok", null)) {
            val holder = models.StringHolder(token)
            assertEquals(holder, roundTrip(holder, StringHolderJsonAdapter::toJson, StringHolderJsonAdapter::fromJson))
            val tag = model.Tag(token)
            assertEquals(tag, roundTrip(tag, TagJsonAdapter::toJson, TagJsonAdapter::fromJson))
            val image = model.Image(token)
            assertEquals(image, roundTrip(image, ImageJsonAdapter::write, ImageJsonAdapter::read))
            val plain = app.model.StringHolder(token)
            assertEquals(plain, roundTrip(plain, { w, c, v -> StringHolderAdapter.toJson(w, c.adapters, v) },
                { r, c -> StringHolderAdapter.fromJson(r, c.adapters) }))
            val wrapper = app.model.StringWrapper(token)
            assertEquals(wrapper, roundTrip(wrapper, { w, c, v -> StringWrapperAdapterHelper.writeWrapper(w, c.adapters, v) },
                { r, c -> StringWrapperAdapterHelper.readWrapper(r, c.adapters) }))
            val attachment = app.model.Attachment(token)
            assertEquals(attachment, roundTrip(attachment, { w, c, v -> StringWrapperJsonHelper.writeWrapper(w, c.adapters, v) },
                { r, c -> StringWrapperJsonHelper.readWrapper(r, c.adapters) }))
        }
        for (flag in listOf(true, false, null)) {
            val value = model.Flag(flag)
            assertEquals(value, roundTrip(value, FlagJsonAdapter::toJson, FlagJsonAdapter::fromJson))
        }
    }

    /** Two scalars: PairJsonAdapter (string + int) and IntPairAdapter (int + int). */
    @Test
    fun twoScalars() {
        val label = model.SizedLabel("x", 7)
        assertEquals(label, roundTrip(label, PairJsonAdapter::writePair, PairJsonAdapter::readPair))
        val pair = app.model.IntPair(3, -4)
        assertEquals(pair, roundTrip(pair, IntPairAdapter::toJson, IntPairAdapter::fromJson))
    }

    /** A string and a nullable object read through Apollo's nullable(obj()): NullableValueJsonAdapter. */
    @Test
    fun stringAndNullableObject() {
        for (tag in listOf(model.Tag("red"), model.Tag(null), null)) {
            val item = model.TaggedItem("post", tag)
            assertEquals(item, roundTrip(item, NullableValueJsonAdapter::toJson, NullableValueJsonAdapter::fromJson))
        }
        val json = writeObject { w, c -> NullableValueJsonAdapter.toJson(w, c, model.TaggedItem("p", null)) }
        assertEquals("{\"\":\"p\",\"\":null}", json)
    }

    /** The adapters are Apollo adapters too: Apollo's own signature hands on to the project's. */
    @Test
    fun apolloSignatureHandsOn() {
        val title = readObject("{\"\":\"t\"}") { r, _ -> TitleJsonAdapter.fromJson(r as com.apollographql.apollo3.api.json.JsonReader, CustomScalarAdapters.Empty) }
        assertEquals(model.Title("t"), title)
    }

    /** A required field that is missing fails the way the code makes it fail (a null assertion). */
    @Test(expected = NullPointerException::class)
    fun missingRequiredField() {
        readObject("{}", SingleNameAdapter::fromJson)
    }

    @Test
    fun missingNullableFieldStaysNull() {
        assertNull(readObject("{}", TagJsonAdapter::fromJson).name)
    }
}

/** Adapters of one nested object (read through Apollo's obj(), buffered or not), alone or after a string. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class NestedObjectShapesTest {
    private val fields = mapOf("id" to "x", "on" to true, "tags" to listOf("a", "b"), "inner" to mapOf("k" to "v"))

    /** One nullable object: HolderAdapter, SingleItemAdapter2; null stays null. */
    @Test
    fun oneNullableObject() {
        for (holder in listOf(a8.HolderValue(fields), null)) {
            val value = a8.HolderWrapper(holder)
            assertEquals(value, roundTrip(value, HolderAdapter::toJson, HolderAdapter::fromJson))
        }
        val item = model.SingleItem(model.RecordEntry(fields))
        assertEquals(item, roundTrip(item, SingleItemAdapter2::toJson, SingleItemAdapter2::fromJson))
    }

    /** A string, then an object: NoteJsonAdapter (nullable object), NamedValueJsonAdapter2 (required object). */
    @Test
    fun stringThenObject() {
        val note = model.Note("t", model.Link(fields))
        assertEquals(note, roundTrip(note, NoteJsonAdapter::write, NoteJsonAdapter::read))
        val record = model.RecordFields("p", model.Section(fields))
        assertEquals(record, roundTrip(record, NamedValueJsonAdapter2::toJson, NamedValueJsonAdapter2::fromJson))
    }

    /** One nullable object whose fields come as they are: FilterWrapperAdapter, WrapperJsonHelper, WrapperAdapter,
     * and with a key before it TaggedValueAdapter; an absent object stays null. */
    @Test
    fun oneNullableFieldObject() {
        val fields = mapOf("a" to "x", "n" to 2)
        for (present in listOf(true, false)) {
            val filter = a8.FilterResponse(if (present) a8.FilterPayload(fields) else null)
            assertEquals(filter, roundTrip(filter, FilterWrapperAdapter::toJson, FilterWrapperAdapter::fromJson))
            val notes = models.NoteList(if (present) models.PageData(fields) else null)
            assertEquals(notes, roundTrip(notes, WrapperJsonHelper::toJson, WrapperJsonHelper::fromJson))
            val wrapper = model.Wrapper(if (present) model.Event(fields) else null)
            assertEquals(wrapper, roundTrip(wrapper, WrapperAdapter::toJson, WrapperAdapter::fromJson))
            val tagged = a8.TaggedValue("k", if (present) a8.TaggedData(fields) else null)
            assertEquals(tagged, roundTrip(tagged, TaggedValueAdapter::writeTagged, TaggedValueAdapter::readTagged))
        }
    }

    /** A nullable object and a nullable list of objects: LoginConfigurationDataAdapter (the configuration through
     * MultiFieldJsonAdapter, the labels through LabelJsonAdapter); absent ones stay null. */
    @Test
    fun objectAndObjectList() {
        val labels = listOf(Label(fields), Label(mapOf("n" to 1)))
        val data = com.netflix.nfgsdk.internal.graphql.data.NgpLoginConfigurationQuery.Data(models.Multi("cfg", null, null, null), labels)
        val read = roundTrip(data, LoginConfigurationDataAdapter::toJson, LoginConfigurationDataAdapter::fromJson)
        assertEquals(models.Multi("cfg", null, null, null) to labels, read.configuration to read.items)
        val none = com.netflix.nfgsdk.internal.graphql.data.NgpLoginConfigurationQuery.Data(null as models.Multi?, null)
        val readNone = roundTrip(none, LoginConfigurationDataAdapter::toJson, LoginConfigurationDataAdapter::fromJson)
        assertEquals(null to null, readNone.configuration to readNone.items)
    }

    /** Typed objects read field by field: a leaderboard entry (with and without its profile link), a section,
     * a record's details and a leaderboard's details. */
    @Test
    fun typedFieldObjects() {
        for (link in listOf(app.json2.Meta.Link(app.json2.Meta.Target("Ann")), null)) {
            val entry = app.json2.EntryData(120, app.json2.EntryData.Owner(app.json2.Meta("p1", link)), 3, 0)
            assertEquals(entry, roundTrip(entry, app.json2.EntryDataAdapter::toJson, app.json2.EntryDataAdapter::fromJson))
        }
        val section = app.json2.Section("row", "s1", "Top", null, "c", null)
        assertEquals(section, roundTrip(section, app.json2.SectionAdapter::toJson, app.json2.SectionAdapter::fromJson))
        val details = app.json2.RecordDetails(true, false, "a", null)
        assertEquals(details, roundTrip(details, app.json2.RecordDetailsAdapter::toJson, app.json2.RecordDetailsAdapter::fromJson))
        val board = app.json2.LeaderboardDetails("Weekly", null, true, false)
        assertEquals(board, roundTrip(board, app.json2.AttachmentsAdapter.DetailsAdapter::toJson,
            app.json2.AttachmentsAdapter.DetailsAdapter::fromJson))
    }
}

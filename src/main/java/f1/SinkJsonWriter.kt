package f1

import com.apollographql.apollo3.api.json.BufferedSinkJsonWriter
import com.apollographql.apollo3.api.json.JsonWriter
import okio.BufferedSink

/** Apollo 3's BufferedSinkJsonWriter, seen as the shrinker-named [f_2]: writes JSON to [sink]. */
class SinkJsonWriter(sink: BufferedSink, indent: String? = null) :
    f_2, JsonWriter by BufferedSinkJsonWriter(sink, indent)

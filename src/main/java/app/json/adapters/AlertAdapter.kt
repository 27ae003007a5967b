/*
 * Converts between an Alert and its serialized form. fromJson takes the label from the loop over
 * reader.w results and requires it. It then rewinds and lets AlertFieldsAdapter read simpleAlert
 * from the same input. toJson writes the label after a writer.y call and hands the rest to
 * AlertFieldsAdapter.
 */
package app.json.adapters

import com.netflix.nfgsdk.internal.graphql.data.fragment.AlertFields
import com.netflix.nfgsdk.internal.graphql.data.fragment.AlertFieldsAdapter
import model.Alert

public object AlertAdapter : b1.a_2<Alert> {
  @JvmField
  public val OPTIONS: List<String> = listOf(StringDecoder.decode(""))

  @Suppress("UNCHECKED_CAST")
  override fun fromJson(reader: f1.e_2, adapters: b1.j_2): Alert {
    var a: String? = null

    while (true) {
      when(reader.w(OPTIONS)) {
        0 -> a = b1.c.a.fromJson(reader, adapters) as String
        else -> break
      }
    }
    // A missing label stops parsing with IllegalStateException before the fragment is read.
    if(!(a != null)) {
      throw IllegalStateException(StringDecoder.decode("").toString())
    }
    // Rewinding lets AlertFieldsAdapter start from the rewound position instead of where the label
    // loop stopped.
    reader.rewind()
    val simpleAlert: AlertFields = AlertFieldsAdapter.fromJson(reader, adapters)
    return Alert(
        label = a,
        simpleAlert = simpleAlert
    )
  }

  override fun toJson(writer: f1.f_2, adapters: b1.j_2, value: Alert) {
    writer.y(StringDecoder.decode(""))
    b1.c.a.toJson(writer, adapters, value.label)
    AlertFieldsAdapter.toJson(writer, adapters, value.simpleAlert)
  }
}

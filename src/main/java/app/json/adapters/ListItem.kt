package app.json.adapters

/**
 * The item ListItemAdapter reads: the same model as app.json2.NgpLoginConfig (both are the items of
 * app.model.ListHolder, ListHolderAdapter naming them NgpLoginConfig and ListHolderAdapter3 ListItem).
 */
typealias ListItem = app.json2.NgpLoginConfig

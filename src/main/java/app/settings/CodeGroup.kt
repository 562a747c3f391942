package app.settings

/** The saved codes of one kind (IPTV, news, store) on the codes page, and how one is removed. */
class CodeGroup(val titleRes: Int, val codes: List<String>, val remover: (String) -> Unit)

package pritavan.uz.ui

import pritavan.uz.common.TestApi

/**
 * A drawer menu entry: its title, its icon and what a tap runs.
 */
data class HomeIndex(val title: String, val icon: Int, val command: () -> Unit)

data class Lang(val code: String, val name: String, val icon: Int)

/**
 * A branch of the dealer network; only one in state "A" opens.
 */
data class Filial(val id: Int, val name: String, val state: String) {
    fun image() = "${TestApi.ENDPOINT}img?filial=$id"
}

data class User(val name: String)

data class Auth(val token: String, val user: User)

/**
 * What a section shows of an item: its main text and, where it has one, its image.
 */
interface Shown {
    val name: String
    val image: String? get() = null
}

data class Region(override val name: String) : Shown

data class Model(override val name: String, override val image: String, val images: List<String>) : Shown

/**
 * An order of the signed-in user and its place in the stock queue.
 */
data class ModelStockQuie(val model: String, val queue: Int) : Shown {
    override val name get() = "$model — №$queue"
}

data class Article(override val name: String, override val image: String? = null) : Shown

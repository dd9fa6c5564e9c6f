package flix.pro.player.models;

/**
 * Item type of the series grid's callbacks; no member is read.
 */
public class VodModel {
}

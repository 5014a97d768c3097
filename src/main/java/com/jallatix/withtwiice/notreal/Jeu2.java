package com.jallatix.withtwiice.notreal;

/**
 * The game list's second game: the same catch game as Jeu.
 */
public class Jeu2 extends Jeu {
}

package q0

/** What the purchases helpers' layout and encoder base stands for as a whole. */
interface g_2

package app.loader

/** An image model loader that the loader factories build (stand-for Glide's ModelLoader). */
interface DataLoader

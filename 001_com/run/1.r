sample file read by FileStreamTest as ./1.r
